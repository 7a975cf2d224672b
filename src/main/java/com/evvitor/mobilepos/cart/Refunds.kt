/*
 * Records a void by copying a saved order, its lines, their modifiers and its payments into new
 * rows under a fresh order marked void. Parents are inserted before children, because each
 * insert's returned row id becomes the foreign key of the rows copied after it.
 */
package com.evvitor.mobilepos.cart

import com.evvitor.mobilepos.db.entity.SavedorderFullData
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineModifierRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.network.Loader

class Refunds {
    fun voidOrder(orderFullData: SavedorderFullData, authCode:String="", hostCode:String="", refNum:String = ""){
        var orderRepo= OrderRepository.getExisting()
        var orderItemRepo= OrderlineRepository.getExisting()
        var orderItemModifierRepo= OrderlineModifierRepository.getExisting()
        var orderPaymentRepo= OrderpaymentRepository.getExisting()
        var newOrder = orderRepo.createNew()
        // The fresh guid is kept here and written back after the JSON copy, so the void row
        // carries its own guid rather than the source's.
        var saveGuid = newOrder.guid;
        var newOrder1 = newOrder.fromJSON(orderFullData.order!!.toJSON())
        newOrder1.status = "void"
        newOrder1.guid = saveGuid
        newOrder1.sync=true
        // The id stays 0 when the service is freepos. Otherwise the void reuses the source order's
        // pos_id.
        newOrder1!!.id=0
        if(!Loader.existing.service.isFreepos!!){
            newOrder1!!.id=orderFullData.order!!.pos_id!!
        }
        // The current employee, when one is set, replaces the copied employee. Otherwise the
        // original employee stays.
        newOrder1!!.employee_id = EmployeeRepository.getExisting().getCurrentEmployee()?.id?: newOrder1!!.employee_id
        newOrder1!!.employee_name = EmployeeRepository.getExisting().getCurrentEmployee()?.name?: newOrder1!!.employee_name
        // voided_order_id links the void back to the source order's id.
        newOrder1.setAdditional("voided_order_id",orderFullData.order!!.id!!.toString())
        var newOrderId=orderRepo.insert(newOrder1).toInt()
        orderFullData.itemList!!.forEach{ item ->
            var newItem=orderItemRepo.createNew();
            newItem=newItem.fromJSON(item.item!!.toJSON())
            newItem!!.id=0
            newItem!!.order_id=newOrderId
            var newItemId=orderItemRepo.insert(newItem)
            item.modifierList!!.forEach{ itemMod ->
                var newMod=orderItemModifierRepo.createNew().fromJSON(itemMod.toJSON())
                newMod!!.id=0
                newMod!!.order_item_id=newItemId.toInt()
                orderItemModifierRepo.insert(newMod)
            }

        }
        orderFullData.paymentList!!.forEach { e ->
            var newOrderPayment=orderPaymentRepo.createNew().fromJSON(e.toJSON())
            newOrderPayment!!.id=0
            newOrderPayment!!.order_id=newOrderId
            // Auth and host codes take the passed values, which default to empty. ref_num keeps
            // the original unless refNum is non-empty.
            newOrderPayment!!.auth_code=authCode
            newOrderPayment!!.host_code=hostCode
            newOrderPayment!!.ref_num=e.ref_num
            if(refNum.length>0){
                newOrderPayment!!.ref_num=refNum
            }
            orderPaymentRepo.insert(newOrderPayment)
        }
    }

}
