/*
 * Builds attribute-driven form fields inside a RelativeLayout and reads them back into a Customer.
 * addCustomerFormFields and addOrderFormFields add one view group per attribute. Each group is
 * placed below the previous one through a running lastIdBelow that starts under the city field.
 * Each input view is tagged with its attribute code, which is how processCustomerCreate later
 * finds it. Select fields map between parallel comma-separated label and value lists, with a
 * prompt entry at spinner position 0. File fields open the camera, compress and upload the capture
 * in the background, and keep the returned link as a button tag for processCustomerCreate to
 * store.
 */
package com.evvitor.mobilepos.cart

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.InputType
import android.util.TypedValue
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import com.evvitor.mobilepos.CameraActivity
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Customerattribute
import com.evvitor.mobilepos.db.entity.Customergroup
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Orderattribute
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.UUID

class FormManager {
  /**
   * Finds an EditText under parent by id and returns its current text; the id must belong to an
   * EditText inside parent, or the call fails.
   */
  fun getText(parent: View, id:Int): String {
    return parent.findViewById<EditText>(id).text.toString()
  }
  /**
   * Copies the form into a Customer and returns it. When existing is null, a new customer gets a
   * random GUID and a null email. Status becomes "pending" in both cases. Dynamic fields are
   * located by the tags that addCustomerFormFields sets, so parentView must hold views built from
   * the same attribute list.
   */
  fun processCustomerCreate(existing: Customer?, parentView: View, customerAttributes: List<Customerattribute>): Customer {
    var obj = existing
    if (obj == null) {
      obj = CustomerRepository.existing.createNew()
      obj.guid = UUID.randomUUID().toString()
      obj.email = null
    }
    obj.status = "pending"
    obj.customer_name = getText(parentView, R.id.customerassign_create_customername)
    val tmp_email = getText(parentView, R.id.customerassign_create_email)
    // An empty email box keeps the previous email, or null for a new customer, instead of storing
    // an empty string.
    if (tmp_email.length > 0) {
      obj.email = tmp_email
    }
    obj.phone_number = getText(parentView, R.id.customerassign_create_phone)
    obj.company = getText(parentView, R.id.customerassign_create_company)
    obj.city = getText(parentView, R.id.customerassign_create_city)
    obj.state = getText(parentView, R.id.customerassign_create_state)
    obj.address = getText(parentView, R.id.customerassign_create_address)
    val dobstr = getText(parentView, R.id.customerassign_create_dob)
    if (dobstr.length > 0) {
      // The date must be typed as MM/dd/yyyy, for example 03/15/1990; parse throws ParseException
      // on text it cannot read, and the exception is not caught here.
      val dateFormat = SimpleDateFormat("MM/dd/yyyy")
      val tmp_dob = dateFormat.parse(dobstr)
      obj.dob = tmp_dob
    }
    val groupSpinner= parentView.findViewById<Spinner>(R.id.customerassign_create_group)
    // The group is read only while its spinner is visible; an item with id -1 counts as no choice
    // and leaves customer_group unchanged.
    if (groupSpinner.visibility==View.VISIBLE) {
      val selectedItem = groupSpinner.selectedItem as Customergroup
      if (selectedItem.id != -1) {
        obj.customer_group = selectedItem.id
      }
    }
    for (ca in customerAttributes) {
      when (ca.frontend_input) {
        "text", "textarea" -> {
          val editText = parentView.findViewWithTag<EditText>(ca.code)
          obj.setAdditional(ca.code!!, editText.text.toString())
        }
        "select" -> {
          val spinner = parentView.findViewWithTag<Spinner>(ca.code)
          // Labels and values are parallel comma lists with quotes stripped, so labels
          // "Red","Blue" and values r,b map Blue to b. The "Please select" prompt is not in
          // labels, so it gives -1 and nothing is stored. Values must have at least as many
          // entries as labels.
          val labels = (ca.labels ?: "").replace("\"", "").split(",")
          val labelIndex = labels.indexOf(spinner.selectedItem)
          if (labelIndex!=-1) {
            val values = (ca.values ?: "").replace("\"", "").split(",")
            obj.setAdditional(ca.code!!, values[labelIndex])
          }
        }
        "file" -> {
          val scanButton = parentView.findViewWithTag<Button>("scanButton_" + ca.code)
          // This link is set only after a successful upload in this form; until then it is null
          // and the attribute keeps its stored value.
          val upload_img_url: String? = scanButton.getTag(R.id.tag_store_upload_link) as String?
          if (upload_img_url != null) {
            obj.setAdditional(ca.code!!, upload_img_url)
          }
        }
      }
    }
    return obj
  }
  /**
   * The attribute code becomes the view tag, which processCustomerCreate uses as its lookup key. A
   * generated id lets the next field be placed below this one.
   */
  private fun createEditText(context: Context, code: String?, name: String?, aboveId: Int): EditText {
    val editText = EditText(context)
    editText.id = View.generateViewId()
    editText.setHint(name)
    editText.tag = code
    val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
    layoutParams.addRule(RelativeLayout.BELOW, aboveId)
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
    editText.layoutParams = layoutParams
    return editText
  }
  /**
   * Prepends a "Please select <name>" prompt, so label i sits at spinner position i+1. Returns a
   * two-element list [spinner, adapter], and callers cast first() back to Spinner.
   */
  private fun createSelect(context: Context, code: String?, name: String?, labels: List<String>, aboveId: Int): List<Any> {
    val spinner = Spinner(context)
    val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, listOf("Please select "+name)+labels)
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    spinner.adapter = adapter
    spinner.id = View.generateViewId()
    spinner.tag = code
    val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
    layoutParams.addRule(RelativeLayout.BELOW, aboveId)
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
    spinner.layoutParams = layoutParams
    return listOf(spinner, adapter)
  }
  /**
   * Adds fields in attribute order and prefills them from customer when it is not null. Attribute
   * types other than text, textarea, select and file add no view.
   */
  fun addCustomerFormFields(context: Context, customer: Customer?, customerAttributes: List<Customerattribute>, formView: RelativeLayout) {
    var lastIdBelow = R.id.customerassign_create_city
    for (ca in customerAttributes) {
      when (ca.frontend_input) {
        "text", "textarea" -> {
          val editText =
            createEditText(context, ca.code, ca.name, lastIdBelow)
          if (customer!=null) {
            val val_store = customer.getAdditional(ca.code!!)
            editText.setText(val_store)
          }
          if (ca.frontend_input=="textarea") {
            editText.inputType = editText.inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE
          }
          formView.addView(editText)
          lastIdBelow = editText.id
        }

        "select" -> {
          val spinnerAndAdapter =
            createSelect(context, ca.code, ca.name, (ca.labels ?: "").replace("\"", "").split(","), lastIdBelow)
          val spinner = spinnerAndAdapter.first() as Spinner
          if (customer != null) {
            val val_store = customer.getAdditional(ca.code!!)
            val labels = (ca.values ?: "").replace("\"", "").split(",")
            // The stored value is found in the values list and shifted by one for the prompt. With
            // values [r,b] and a stored "b", index 1 selects position 2. An unknown value selects
            // the prompt.
            val labelIndex = labels.indexOf(val_store)
            if (labelIndex != -1) {
              spinner.setSelection(labelIndex +1)
            } else {
              spinner.setSelection(0)
            }
          }
          formView.addView(spinner)
          lastIdBelow = spinner.id
        }

        "file" -> {
          val title = TextView(context)
          title.id = View.generateViewId()
          title.text = ca.name

          val titleLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
          titleLayoutParams.addRule(RelativeLayout.BELOW, lastIdBelow)
          titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
          // top margin of 15dp, converted to px
          val margin = 15f
          // Converts 15dp to pixels for this screen; at density 2.0 that is 30px.
          val margin_int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            margin,
            context.resources.displayMetrics
          ).toInt()
          //set margin to 0,margin,0,0
          titleLayoutParams.setMargins(0, margin_int, 0, 0)
          title.layoutParams = titleLayoutParams

          formView.addView(title)

          val scanButton = Button(context)
          val buttonLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
          // The button shares the title's row, to its right and below the previous field.
          buttonLayoutParams.addRule(RelativeLayout.RIGHT_OF, title.id)
          buttonLayoutParams.addRule(RelativeLayout.BELOW, lastIdBelow)
          buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)

          scanButton.text = "Scan"
          scanButton.id = View.generateViewId()
          // processCustomerCreate finds the button through this tag. The upload link goes under
          // the separate key tag_store_upload_link, so this tag is not overwritten.
          scanButton.tag = "scanButton_" + ca.code

          scanButton.layoutParams = buttonLayoutParams

          //imageView to show the scanned image
          val imageView = ImageView(context)
          val imageLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
          imageLayoutParams.addRule(RelativeLayout.BELOW, scanButton.id)
          imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
          imageView.layoutParams = imageLayoutParams
          imageView.id = View.generateViewId()

          if (customer != null) {
            // load existing image
            val val_store = customer.getAdditional(ca.code!!)
            // The image is fetched on the IO dispatcher from the service base URL plus "/" plus
            // the stored value. The bitmap is then applied on Main, because views must be updated
            // there. Any exception during the fetch shows an alert that names the value.
            GlobalScope.launch(Dispatchers.IO) {
              try {
                // load image from url
                val url = URL(Loader.existing.service.baseUrl()+"/"+val_store)
                val inputStream: InputStream = url.openConnection().getInputStream()
                val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                // set the image to the imageView
                GlobalScope.launch(Dispatchers.Main) {
                  imageView.setImageBitmap(bitmap)
                }

              } catch (e: Exception) {
                Utils().showAlert(context, "Err", "Could not load ${val_store}")
              }
            }
          }
          formView.addView(imageView)

          // The scan callback is registered before CameraActivity starts, so the captured bitmap
          // reaches this field. The context must be a MainActivity, or the cast throws
          // ClassCastException.
          scanButton.setOnClickListener {
            val mainActivity = context as MainActivity
            mainActivity.setScanCallback { bitmap_orig ->
              GlobalScope.launch(Dispatchers.IO) {
                // Every capture is written to the same file in the app's files directory,
                // replacing the previous one.
                val filePath = "${(context as MainActivity).filesDir}/last_camera_img.jpg"
                val file = File(filePath)
                val out = FileOutputStream(file)

                // A numeric ratio scales both sides, so 0.5 turns a 4000x3000 capture into
                // 2000x1500; a missing or non-numeric ratio keeps the original size. A missing or
                // non-integer quality falls back to 100.
                var reduceSizeRatioStr: String? = SettingRepository.existing.getSetting("customerimg_reduce_ratio")
                var imgQualityStr: String = SettingRepository.existing.getSetting("customerimg_jpeg_quality") ?: ""
                var imgQuality = imgQualityStr.toIntOrNull() ?: 100
                if (reduceSizeRatioStr==null || reduceSizeRatioStr.toDoubleOrNull()==null){
                  bitmap_orig.compress(Bitmap.CompressFormat.JPEG, imgQuality, out)
                } else {
                  val reduceSizeRatio = reduceSizeRatioStr.toDoubleOrNull()!!
                  val bitmap = Bitmap.createScaledBitmap(bitmap_orig, (bitmap_orig.width*reduceSizeRatio).toInt(), (bitmap_orig.height*reduceSizeRatio).toInt(), true)
                  bitmap.compress(Bitmap.CompressFormat.JPEG, imgQuality, out)
                }
                out.close()
                // newfile name
                val newFileName = "${System.currentTimeMillis()}.jpg"
                // upload the file to the server
                val res = Utils().customerUpload(filePath, newFileName)

                // The upload response must carry "result" equal to "success" and a "link" field;
                // any other result shows a failure alert and stores no link.
                if (res.getString("result") == "success") {
                  val link = res.getString("link")
                  // The link is read back by processCustomerCreate on save. The preview is then
                  // decoded from the compressed file, not from the original bitmap.
                  scanButton.setTag(R.id.tag_store_upload_link, link)
                  val bitmap_small = BitmapFactory.decodeFile(filePath)
                  GlobalScope.launch(Dispatchers.Main) {
                    imageView.setImageBitmap(bitmap_small)
                  }
                } else {
                  Utils().showAlert(context, "Upload failre", "Failed to upload the file to the server.")
                }
              }
            }
            val intent = Intent(mainActivity, CameraActivity::class.java)
            mainActivity.startActivityForResult(intent, MainActivity.CAMERA_REQUEST_CODE)
          }
          formView.addView(scanButton)
          // The next field is placed below the image view, the lowest view of this group.
          lastIdBelow = imageView.id
        }
      }
    }
  }
  /**
   * Builds the same text and select fields as the customer form, always prefilled from order. File
   * and unknown types add no views, so nothing is placed below them.
   */
  fun addOrderFormFields(context: Context, order: Order, orderAttributes: List<Orderattribute>, formView: RelativeLayout) {
    var lastIdBelow = R.id.customerassign_create_city
    for (ca in orderAttributes) {
      when (ca.frontend_type) {
        "text", "textarea" -> {
          val editText =
            createEditText(context, ca.code, ca.name, lastIdBelow)
          val val_store = order.getAdditional(ca.code!!)
          editText.setText(val_store)
          // Setting the text class first makes sure the multi-line flag added for textarea is
          // combined with a text input class.
          editText.inputType = InputType.TYPE_CLASS_TEXT
          if (ca.frontend_type=="textarea") {
            editText.inputType = editText.inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE
          }
          formView.addView(editText)
          lastIdBelow = editText.id
        }

        "select" -> {
          val spinnerAndAdapter =
            createSelect(context, ca.code, ca.name, (ca.labels ?: "").replace("\"", "").split(","), lastIdBelow)
          val spinner = spinnerAndAdapter.first() as Spinner
          val val_store = order.getAdditional(ca.code!!)
          val labels = (ca.values ?: "").replace("\"", "").split(",")
          // Uses the same value-to-position mapping as the customer select: a found index i
          // selects position i+1, and a missing value selects the prompt.
          val labelIndex = labels.indexOf(val_store)
          if (labelIndex != -1) {
            spinner.setSelection(labelIndex +1)
          } else {
            spinner.setSelection(0)
          }
          formView.addView(spinner)
          lastIdBelow = spinner.id
        }
        "file" -> {
        }
        else -> {
        }
      }
    }
  }
}
