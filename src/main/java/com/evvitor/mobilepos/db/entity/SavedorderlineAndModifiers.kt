/*
 * Pairs one saved order line with the modifiers attached to it.
 */
package com.evvitor.mobilepos.db.entity

class SavedorderlineAndModifiers {
  var item: Savedorderline? = null

  var modifierList: List<SavedorderlineModifier>? = null
}
