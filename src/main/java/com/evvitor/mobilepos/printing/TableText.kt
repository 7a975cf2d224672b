package com.evvitor.mobilepos.printing

import java.util.PriorityQueue

/**
 * Plain-text layout for receipts. A Board holds text Blocks, numbered in the order they join it;
 * each block may have one block below it. A Table joins as one row of cell blocks per line, each
 * row's first cell below the previous row's. build() renders the board top to bottom into lines
 * of at most the board's width: a row's cells side by side, and every block below what is already
 * laid out, in the order the blocks joined the board.
 */
class TableText {

    class Board(val width: Int) {
        private val blocks = ArrayList<Block>()
        var preview = ""
            private set

        fun setInitialBlock(block: Block) {
            register(block)
        }

        fun getBlock(index: Int): Block? = blocks.getOrNull(index)

        internal fun register(block: Block) {
            if (block.index < 0) {
                block.index = blocks.size
                blocks.add(block)
            }
        }

        /** Hangs the table's rows below block [index]; what hung there goes below the table. */
        fun appendTableTo(index: Int, position: Int, table: Table) {
            val parent = getBlock(index) ?: return
            val old = parent.belowBlock
            var above = parent
            for (row in table.rows()) {
                above.belowBlock = row[0]
                row.forEach { register(it) }
                above = row[0]
            }
            if (old != null && above !== parent) above.belowBlock = old
        }

        fun build(): Board {
            val lines = ArrayList<String>()
            val pending = PriorityQueue<Block>(compareBy { it.index })
            blocks.firstOrNull()?.let { pending.add(it) }
            while (pending.isNotEmpty()) {
                val row = pending.poll()!!.let { it.rowCells ?: listOf(it) }
                val height = row.maxOf { it.lines(0).size }
                val cells = row.map { it.lines(height) }
                for (i in 0 until height) {
                    lines.add(cells.joinToString("") { it[i] }.take(width).trimEnd())
                }
                row.forEach { cell -> cell.belowBlock?.let { pending.add(it) } }
            }
            preview = lines.joinToString("\n")
            return this
        }

        companion object {
            const val APPEND_BELOW = 1
        }
    }

    /** A box [width] characters wide (border included) showing [data] on at least [height] lines. */
    class Block(val board: Board, val width: Int, val height: Int, val data: String) {
        var index = -1
            internal set
        internal var rowCells: List<Block>? = null
        private var dataAlign = DATA_MIDDLE_LEFT
        private var grid = true

        var belowBlock: Block? = null
            set(value) {
                field = value
                value?.let { board.register(it) }
            }

        val mostBelowBlock: Block
            get() {
                var block = this
                while (block.belowBlock != null) block = block.belowBlock!!
                return block
            }

        fun setDataAlign(align: Int) {
            dataAlign = align
        }

        fun allowGrid(allow: Boolean) {
            grid = allow
        }

        /**
         * The block's lines, each [width] characters, at least [minHeight] of them (the height of
         * its table row); long text wraps and sits in the vertical middle.
         */
        internal fun lines(minHeight: Int): List<String> {
            if (height <= 0) return List(minHeight) { " ".repeat(width) }
            val inner = if (grid) width - 2 else width
            val text = data.split("\n").flatMap { if (inner > 0 && it.length > inner) it.chunked(inner) else listOf(it) }
            val rows = maxOf(height, text.size, minHeight - if (grid) 2 else 0)
            val top = (rows - text.size) / 2
            val body = (0 until rows).map { i ->
                val s = text.getOrNull(i - top) ?: ""
                val space = (inner - s.length).coerceAtLeast(0)
                when (dataAlign) {
                    DATA_MIDDLE_RIGHT -> " ".repeat(space) + s
                    DATA_CENTER -> " ".repeat(space / 2) + s + " ".repeat(space - space / 2)
                    else -> s + " ".repeat(space)
                }
            }
            if (!grid) return body
            val edge = "+" + "-".repeat(inner.coerceAtLeast(0)) + "+"
            return listOf(edge) + body.map { "|$it|" } + listOf(edge)
        }

        companion object {
            const val DATA_MIDDLE_LEFT = 0
            const val DATA_MIDDLE_RIGHT = 1
            const val DATA_CENTER = 2
        }
    }

    /** Rows of text in columns of [colWidths] (default: [width] shared evenly), under a header row. */
    class Table(
        val board: Board,
        val width: Int,
        val headers: List<String>,
        val data: List<List<String>>,
        colWidths: List<Int>? = null
    ) {
        private val widths = colWidths ?: headers.indices.map { width / headers.size + if (it < width % headers.size) 1 else 0 }
        private var aligns: List<Int> = emptyList()
        private var gridMode = GRID_FULL
        private var headerGridMode = GRID_FULL
        private var headerHeight = 1

        fun setColAlignsList(aligns: List<Int>) {
            this.aligns = aligns
        }

        fun setGridMode(mode: Int) {
            gridMode = mode
        }

        fun setHeaderGridMode(mode: Int) {
            headerGridMode = mode
        }

        fun setHeaderHeight(height: Int) {
            headerHeight = height
        }

        /** The table as rows of cell blocks, the header row first unless its height is 0. */
        internal fun rows(): List<List<Block>> {
            val rows = ArrayList<List<Block>>()
            if (headerHeight > 0) rows.add(row(headers, headerHeight, headerGridMode))
            data.forEach { rows.add(row(it, 1, gridMode)) }
            return rows
        }

        private fun row(texts: List<String>, height: Int, mode: Int): List<Block> {
            val cells = widths.indices.map { c ->
                Block(board, widths[c], height, texts.getOrElse(c) { "" }).apply {
                    setDataAlign(aligns.getOrElse(c) { Block.DATA_MIDDLE_LEFT })
                    allowGrid(mode != GRID_NON)
                }
            }
            cells[0].rowCells = cells
            return cells
        }

        companion object {
            const val GRID_NON = 0
            private const val GRID_FULL = 1
        }
    }
}
