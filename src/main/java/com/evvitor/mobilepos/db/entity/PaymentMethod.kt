/*
 * Represents a payment method whose free-form settings are kept as a JSON object serialized into
 * the params string. fromJSON and toJSON convert between that string and a nested object, while
 * getParam and setParam parse it again on each call to read or write a single key.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optString1
import org.json.JSONObject

data class PaymentMethod(var name: String = "",
                         var code: String="",
                         var status: Boolean = false,
                         var params: String = ""
): DbEntity {
    override fun fromJSON(obj: JSONObject): PaymentMethod {
        id = obj.getInt("id")
        name = obj.getString("name")
        code = obj.getString("code")
        status = obj.getBoolean("status")
        params = obj.getJSONObject("params").toString()
        return this
    }

    fun getParam(key: String): String {
       // An empty params string gives an empty result without trying to parse it.
       if (params.isEmpty()) return ""
       val paramJSON =  JSONObject(params)
       return paramJSON.optString1(key,"")
    }
    fun isEbtTaxFree(): Boolean{
        val ebtTaxFree = getParam("ebt_taxfree")
        // Either the literal "true" or the key name itself as the value counts as enabled; any
        // other value, including a missing key, gives false.
        return ebtTaxFree=="true" || ebtTaxFree=="ebt_taxfree"
    }
    fun setParam(key: String,value: String){
        if(params.isEmpty()){
            // Seeding an empty object keeps the JSONObject constructor from failing on an empty
            // string.
            params = "{}"
        }
        val paramJSON =  JSONObject(params)
                    paramJSON.put(key,value)
                    params =  paramJSON.toString()
    }

    override fun toJSON(): JSONObject {
        val obj =  JSONObject()
        obj.put("id", id)
        obj.put("name", name)
        obj.put("code", code)
        obj.put("status", status)
        // An empty params string is written out as an empty nested object, so the output always
        // has a params object.
        if(this.params.isEmpty()) {
            obj.put("params", JSONObject())
        }else{
            obj.put("params", JSONObject(params))
        }
        return  obj
    }

    override var id: Int = 0
}
