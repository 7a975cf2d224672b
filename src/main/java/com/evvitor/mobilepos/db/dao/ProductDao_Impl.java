/*
 * Reads and writes Product rows through Room, sending most queries through static helpers imported
 * from OrderlineDao_Impl, together with the SQL text and its arguments in placeholder order.
 * Insert and update take their values from __values, so that array and both column lists must stay
 * in the same order. One-shot reads go through __products, which maps each cursor row with
 * __entityCursorConverterProduct. LiveData reads wrap that same call in a Callable handed to
 * __live along with the table names it depends on. The WithInventory variants first read the
 * products, then fill each product's inventory list from the inventories table, all inside one
 * transaction.
 */
package com.evvitor.mobilepos.db.dao;

import static com.evvitor.mobilepos.db.dao.OrderlineDao_Impl.*;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvitor.mobilepos.db.entity.Inventory;
import com.evvitor.mobilepos.db.entity.Product;
import com.evvitor.mobilepos.db.entity.ProductWithInventory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the products table. categoryId is category_id, sortOrder is sort_order, and a child
 * variant is a product whose parent_product_id is set (0 or NULL means none). A product's barcodes
 * are its sku and the rows of the barcodes table. Inventories come from inventories by product_id.
 */
@SuppressWarnings("unchecked")
public final class ProductDao_Impl implements ProductDao {
  /**
   * Appended after a WHERE condition, so it starts with AND; for example, a row with
   * parent_product_id 7 is dropped.
   */
  private static final String NO_PARENT = " AND IFNULL(parent_product_id, 0) = 0";

  /**
   * Table names handed to __live by the plain product queries.
   */
  private static final String[] TABLES = {"products"};

  /**
   * Used by the with-inventory queries, which also read inventories and so list that table as
   * well.
   */
  private static final String[] TABLES_WITH_INVENTORY = {"inventories", "products"};

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Product> __insertionAdapterOfProduct;

  private final EntityDeletionOrUpdateAdapter<Product> __deletionAdapterOfProduct;

  private final EntityDeletionOrUpdateAdapter<Product> __updateAdapterOfProduct;

  public ProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE keeps an existing row with the same id; insertAndReturnId then returns -1.
        return "INSERT OR IGNORE INTO `products`(`sku`,`type`,`name`,`description`,`price`,`img`,`lastImgUpdatedAt`,`imgUpdatedAt`,`cost`,`low_stock_qty`,`sort_order`,`service_charge`,`enable_custom_price`,`enable_custom_qty`,`bundle`,`modifiergroup_id`,`modifiergroup2_id`,`modifiergroup3_id`,`modifiergroup4_id`,`modifiergroup5_id`,`modifiergroup6_id`,`modifiergroup7_id`,`modifiergroup8_id`,`modifiergroup9_id`,`modifiergroup10_id`,`modifiergroup11_id`,`modifiergroup12_id`,`category_id`,`second_category_id`,`parent_product_id`,`vendor_id`,`taxes_id`,`additional`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        // SimpleSQLiteQuery.bind places the array entries at positions 1 to 34, so the id lands in
        // nullif(?, 0) and an id of 0 becomes NULL.
        SimpleSQLiteQuery.bind(stmt, __values(value));
      }
    };
    this.__deletionAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `products` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        // Only the id selects the row; the other fields of the product are ignored.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `products` SET `sku` = ?,`type` = ?,`name` = ?,`description` = ?,`price` = ?,`img` = ?,`lastImgUpdatedAt` = ?,`imgUpdatedAt` = ?,`cost` = ?,`low_stock_qty` = ?,`sort_order` = ?,`service_charge` = ?,`enable_custom_price` = ?,`enable_custom_qty` = ?,`bundle` = ?,`modifiergroup_id` = ?,`modifiergroup2_id` = ?,`modifiergroup3_id` = ?,`modifiergroup4_id` = ?,`modifiergroup5_id` = ?,`modifiergroup6_id` = ?,`modifiergroup7_id` = ?,`modifiergroup8_id` = ?,`modifiergroup9_id` = ?,`modifiergroup10_id` = ?,`modifiergroup11_id` = ?,`modifiergroup12_id` = ?,`category_id` = ?,`second_category_id` = ?,`parent_product_id` = ?,`vendor_id` = ?,`taxes_id` = ?,`additional` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        SimpleSQLiteQuery.bind(stmt, __values(value));
        // The WHERE id placeholder is position 35, just after the 34 SET values, and it takes the
        // same id as the SET id, so the row keeps its id.
        stmt.bindLong(34 + 1, value.getId());
      }
    };
  }

  /** Column values in the order of the insert and update column lists, id last. */
  private static Object[] __values(Product value) {
        // Holds 34 entries bound by position; an entry out of place shifts every later value into
        // the wrong column.
        return new Object[]{value.getSku(), value.getType(), value.getName(),
            value.getDescription(), value.getPrice(), value.getImg(), value.getLastImgUpdatedAt(),
            value.getImgUpdatedAt(), value.getCost(), value.getLow_stock_qty(),
            value.getSort_order(), value.getService_charge(), value.getEnable_custom_price(),
            value.getEnable_custom_qty(), value.getBundle(), value.getModifiergroup_id(),
            value.getModifiergroup2_id(), value.getModifiergroup3_id(),
            value.getModifiergroup4_id(), value.getModifiergroup5_id(),
            value.getModifiergroup6_id(), value.getModifiergroup7_id(),
            value.getModifiergroup8_id(), value.getModifiergroup9_id(),
            value.getModifiergroup10_id(), value.getModifiergroup11_id(),
            value.getModifiergroup12_id(), value.getCategory_id(), value.getSecond_category_id(),
            value.getParent_product_id(), value.getVendor_id(), value.getTaxes_id(),
            value.getAdditional(), value.getId()};
  }

  @Override
  public long insert(final Product product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Committed only when insertAndReturnId does not throw.
      long _result = __insertionAdapterOfProduct.insertAndReturnId(product);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Product product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle counts changed rows: 1 for a match, 0 when the id is absent or OR IGNORE skipped
      // the row.
      int _result = __updateAdapterOfProduct.handle(product);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Product product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfProduct.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Product> load(final int entityId) {
    // Unlike getById, this has no gift filter, so it also returns a product named gift.
    return __products("SELECT * FROM products WHERE id = ?", entityId);
  }

  @Override
  public LiveData<List<Product>> getAllProducts() {
    return __liveProducts("SELECT * FROM products");
  }

  @Override
  public LiveData<List<Product>> getCategoryProductsExclChild(final int categoryId) {
    // Products in the category that have no parent, with gift left out; a row whose name is NULL
    // also fails name <> 'gift' and is left out.
    return __liveProducts("SELECT * FROM products WHERE category_id = ?" + NO_PARENT + " AND name <> 'gift'", categoryId);
  }

  @Override
  public LiveData<List<Product>> getCategoryProducts(final int categoryId) {
    return __liveProducts("SELECT * FROM products WHERE category_id = ? AND name <> 'gift'", categoryId);
  }

  @Override
  public LiveData<List<Product>> getCategorySortedByNameExclChild(final int categoryId) {
    // Sorts by sort_order ascending and then by name descending within equal sort_order; for
    // example, Apple and Pear with sort_order 1 come out as Pear, then Apple.
    return __liveProducts("SELECT * FROM products WHERE category_id = ?" + NO_PARENT + " AND name <> 'gift' ORDER BY sort_order, name DESC", categoryId);
  }

  @Override
  public LiveData<List<Product>> getCategorySortedByName(final int categoryId) {
    return __liveProducts("SELECT * FROM products WHERE category_id = ? AND name <> 'gift' ORDER BY sort_order, name DESC", categoryId);
  }

  @Override
  public LiveData<List<Product>> getAllSortedByName() {
    // Here name sorts ascending, unlike the category variants, and gift rows are kept.
    return __liveProducts("SELECT * FROM products ORDER BY sort_order, name");
  }

  @Override
  public List<Integer> getIdsByCategory(final int categoryId) {
    // id is the only selected column, so it is read from column 0 as an int.
    return __query(__db, _c -> _c.getInt(0), "SELECT id FROM products WHERE category_id = ? AND name <> 'gift'", categoryId);
  }

  @Override
  public LiveData<List<ProductWithInventory>> getByIdsWithInventoryLive(final List<Integer> productIds) {
    // __in receives the text before and after the IN list and the list size, and __args receives
    // the ids for the placeholders.
    return __liveWithInventory(__in("SELECT * FROM products WHERE id IN (", productIds.size(), ") AND name <> 'gift'"), __args(productIds));
  }

  @Override
  public LiveData<List<Product>> getByIds(final List<Integer> productIds) {
    return __liveProducts(__in("SELECT * FROM products WHERE id IN (", productIds.size(), ") AND name <> 'gift'"), __args(productIds));
  }

  @Override
  public List<Product> getById(final int id) {
    return __products("SELECT * FROM products WHERE id = ? AND name <> 'gift'", id);
  }

  @Override
  public List<Product> getByBarcode(final String barcode) {
    // barcode is passed twice, once for sku and once for the barcodes subquery; a product that
    // matches both is still returned once because the condition is a single WHERE over products.
    return __products("SELECT * FROM products WHERE sku = ? OR id IN (SELECT product_id FROM barcodes WHERE barcode = ?)", barcode, barcode);
  }

  @Override
  public LiveData<Product> getByIdObservable(final int productId) {
    return __live(__db, TABLES, new Callable<Product>() {
      @Override
      public Product call() {
        // Re-runs getById on each change and returns null when no row matches or the row is named
        // gift.
        final List<Product> _list = getById(productId);
        return _list.isEmpty() ? null : _list.get(0);
      }
    });
  }

  @Override
  public void deleteAllProducts() {
    // Removes every product; this statement leaves the inventories and barcodes tables as they
    // are.
    __exec(__db, "DELETE FROM products");
  }

  @Override
  public void deleteById(final int entityId) {
    __exec(__db, "DELETE FROM products WHERE id = ?", entityId);
  }

  @Override
  public void updateParentID(final List<Integer> childIds, final int parentId) {
    // parentId comes first in the arguments because its placeholder precedes the IN list; the
    // child ids follow in list order.
    __exec(__db, __in("UPDATE products SET parent_product_id = ? WHERE id IN (", childIds.size(), ")"), __args(parentId, childIds));
  }

  @Override
  public List<Product> search(final String query) {
    // query is passed three times, once per LIKE; '%' || ? || '%' matches it anywhere in the
    // value, so ab finds Cabbage, and % or _ inside query act as LIKE wildcards.
    return __products("SELECT * FROM products WHERE (name LIKE '%' || ? || '%' OR sku LIKE '%' || ? || '%'"
        + " OR id IN (SELECT product_id FROM barcodes WHERE barcode LIKE '%' || ? || '%')) AND name <> 'gift'", query, query, query);
  }

  @Override
  public List<Product> searchLike(final String query) {
    return __products("SELECT * FROM products WHERE name LIKE '%' || ? || '%' AND name <> 'gift'", query);
  }

  @Override
  public List<ProductWithInventory> searchLikeWithInventory(final String query) {
    // Matches on name and sku only; barcodes are not searched here.
    return __withInventory("SELECT * FROM products WHERE (name LIKE '%' || ? || '%' OR sku LIKE '%' || ? || '%') AND name <> 'gift'", query, query);
  }

  @Override
  public List<Product> searchInCategoryIds(final String query, final List<Integer> categoryIds) {
    // The category ids come first in the arguments because the IN list precedes the three LIKE
    // placeholders.
    return __products(__in("SELECT * FROM products WHERE category_id IN (", categoryIds.size(),
        ") AND (name LIKE '%' || ? || '%' OR sku LIKE '%' || ? || '%'"
        + " OR id IN (SELECT product_id FROM barcodes WHERE barcode LIKE '%' || ? || '%')) AND name <> 'gift'"),
        __args(categoryIds, query, query, query));
  }

  @Override
  public void fakeUpdateForRefresh(final int id) {
    // Writes category_id with its own value: the row keeps its data, but the UPDATE still writes
    // to products, which lets observers of products run again.
    __exec(__db, "UPDATE products SET category_id = category_id WHERE id = ?", id);
  }

  @Override
  public LiveData<List<Product>> getCategoryPagedSortedById(final int categoryId, final int offset, final int pageSize) {
    // LIMIT takes pageSize and OFFSET takes offset, so pageSize is passed first; offset 40 with
    // pageSize 20 returns the 41st to 60th rows in sort_order.
    return __liveProducts("SELECT * FROM products WHERE category_id = ? AND name <> 'gift' ORDER BY sort_order LIMIT ? OFFSET ?", categoryId, pageSize, offset);
  }

  @Override
  public LiveData<List<ProductWithInventory>> getCategoryPagedSortedByIdWithInventory(final int categoryId, final int offset, final int pageSize) {
    return __liveWithInventory("SELECT * FROM products WHERE category_id = ? AND name <> 'gift' ORDER BY sort_order LIMIT ? OFFSET ?", categoryId, pageSize, offset);
  }

  @Override
  public LiveData<List<Product>> getCategoryPagedSortedByName(final int categoryId, final int offset, final int pageSize) {
    return __liveProducts("SELECT * FROM products WHERE category_id = ? AND name <> 'gift' ORDER BY name LIMIT ? OFFSET ?", categoryId, pageSize, offset);
  }

  @Override
  public LiveData<List<Product>> getAllPagedSortedById(final int offset, final int pageSize) {
    return __liveProducts("SELECT * FROM products WHERE name <> 'gift' ORDER BY sort_order LIMIT ? OFFSET ?", pageSize, offset);
  }

  @Override
  public LiveData<List<ProductWithInventory>> getAllPagedSortedByIdWithInventory(final int offset, final int pageSize) {
    // Same paging as getAllPagedSortedById, with each product's inventory rows attached.
    return __liveWithInventory("SELECT * FROM products WHERE name <> 'gift' ORDER BY sort_order LIMIT ? OFFSET ?", pageSize, offset);
  }

  @Override
  public LiveData<List<ProductWithInventory>> getCategorySortedByNameWithInventory(final int categoryId) {
    return __liveWithInventory("SELECT * FROM products WHERE category_id = ? AND name <> 'gift' ORDER BY sort_order, name DESC", categoryId);
  }

  @Override
  public LiveData<List<ProductWithInventory>> getCategoryProductsWithInventory(final int categoryId) {
    // Keeps only products without a parent and, unlike the category queries without inventory,
    // does not leave out gift.
    return __liveWithInventory("SELECT * FROM products WHERE category_id = ?" + NO_PARENT + " ORDER BY sort_order, name DESC", categoryId);
  }

  @Override
  public List<ProductWithInventory> getByIdsWithInventory(final List<Integer> productIds) {
    // No gift filter here, unlike getByIdsWithInventoryLive.
    return __withInventory(__in("SELECT * FROM products WHERE id IN (", productIds.size(), ")"), __args(productIds));
  }

  private List<Product> __products(String sql, Object... args) {
    // The converter maps each row, and args are bound in the order given.
    return __query(__db, ProductDao_Impl::__entityCursorConverterProduct, sql, args);
  }

  private LiveData<List<Product>> __liveProducts(final String sql, final Object... args) {
    return __live(__db, TABLES, new Callable<List<Product>>() {
      @Override
      public List<Product> call() {
        // sql and args are captured when the LiveData is created, so every re-run binds the same
        // values.
        return __products(sql, args);
      }
    });
  }

  private LiveData<List<ProductWithInventory>> __liveWithInventory(final String sql, final Object... args) {
    return __live(__db, TABLES_WITH_INVENTORY, new Callable<List<ProductWithInventory>>() {
      @Override
      public List<ProductWithInventory> call() {
        return __withInventory(sql, args);
      }
    });
  }

  /** The products the query selects, each with its inventory rows; read in one transaction. */
  private List<ProductWithInventory> __withInventory(String sql, Object... args) {
    __db.assertNotSuspendingTransaction();
    // A single transaction keeps the product read and the inventory read consistent with each
    // other.
    __db.beginTransaction();
    try {
      final List<Product> _products = __products(sql, args);
      final LongSparseArray<ArrayList<Inventory>> _map = new LongSparseArray<ArrayList<Inventory>>();
      for (Product _product : _products) {
        // Keys are the product ids widened to long, and each starts with an empty list so every
        // product has an entry before any inventories are added.
        _map.put(_product.getId(), new ArrayList<Inventory>());
      }
      // Given the inventories table, its product_id column, the map keyed by product id, and the
      // Inventory converter.
      __fetchRelationship(__db, "inventories", "product_id", _map, ProductDao_Impl::__entityCursorConverterInventory);
      final List<ProductWithInventory> _result = new ArrayList<ProductWithInventory>(_products.size());
      for (Product _product : _products) {
        final ProductWithInventory _item = new ProductWithInventory();
        _item.setProduct(_product);
        // Looked up with the same id key that was used to fill the map.
        _item.setInventories(_map.get(_product.getId()));
        _result.add(_item);
      }
      // Nothing is written, but the transaction is still marked successful before it ends.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads each field by column name, so it relies on the query returning all of these columns, as
   * SELECT * does.
   */
  private static Product __entityCursorConverterProduct(Cursor _c) {
    final Product _e = new Product();
    _e.setSku(__s(_c, "sku"));
    _e.setType(__s(_c, "type"));
    _e.setName(__s(_c, "name"));
    _e.setDescription(__s(_c, "description"));
    _e.setPrice(__d(_c, "price"));
    _e.setImg(__s(_c, "img"));
    _e.setLastImgUpdatedAt(__s(_c, "lastImgUpdatedAt"));
    _e.setImgUpdatedAt(__s(_c, "imgUpdatedAt"));
    _e.setCost(__D(_c, "cost"));
    _e.setLow_stock_qty(__D(_c, "low_stock_qty"));
    _e.setSort_order(__I(_c, "sort_order"));
    _e.setService_charge(__D(_c, "service_charge"));
    _e.setEnable_custom_price(__B(_c, "enable_custom_price"));
    _e.setEnable_custom_qty(__B(_c, "enable_custom_qty"));
    _e.setBundle(__B(_c, "bundle"));
    _e.setModifiergroup_id(__I(_c, "modifiergroup_id"));
    _e.setModifiergroup2_id(__I(_c, "modifiergroup2_id"));
    _e.setModifiergroup3_id(__I(_c, "modifiergroup3_id"));
    _e.setModifiergroup4_id(__I(_c, "modifiergroup4_id"));
    _e.setModifiergroup5_id(__I(_c, "modifiergroup5_id"));
    _e.setModifiergroup6_id(__I(_c, "modifiergroup6_id"));
    _e.setModifiergroup7_id(__I(_c, "modifiergroup7_id"));
    _e.setModifiergroup8_id(__I(_c, "modifiergroup8_id"));
    _e.setModifiergroup9_id(__I(_c, "modifiergroup9_id"));
    _e.setModifiergroup10_id(__I(_c, "modifiergroup10_id"));
    _e.setModifiergroup11_id(__I(_c, "modifiergroup11_id"));
    _e.setModifiergroup12_id(__I(_c, "modifiergroup12_id"));
    _e.setCategory_id(__I(_c, "category_id"));
    _e.setSecond_category_id(__I(_c, "second_category_id"));
    _e.setParent_product_id(__I(_c, "parent_product_id"));
    _e.setVendor_id(__I(_c, "vendor_id"));
    _e.setTaxes_id(__i(_c, "taxes_id"));
    _e.setAdditional(__s(_c, "additional"));
    // The id is read last, under the same column name that the adapters bind.
    _e.setId(__i(_c, "id"));
    return _e;
  }

  /**
   * Builds one Inventory from an inventories row by column name; these rows fill the lists that
   * __withInventory attaches to products.
   */
  private static Inventory __entityCursorConverterInventory(Cursor _c) {
    final Inventory _e = new Inventory();
    _e.setProduct_id(__i(_c, "product_id"));
    _e.setWarehouse_id(__i(_c, "warehouse_id"));
    _e.setQty(__d(_c, "qty"));
    _e.setLast_qty(__d(_c, "last_qty"));
    _e.setQty_increment(__d(_c, "qty_increment"));
    _e.setBackorders(__b(_c, "backorders"));
    _e.setIs_unlimited(__b(_c, "is_unlimited"));
    _e.setEvent(__s(_c, "event"));
    _e.setType(__s(_c, "type"));
    _e.setId(__i(_c, "id"));
    return _e;
  }
}
