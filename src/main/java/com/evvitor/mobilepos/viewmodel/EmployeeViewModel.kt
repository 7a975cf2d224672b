/*
 * Exposes employee lists and single employees from the EmployeeRepository singleton as LiveData.
 * It also reads and changes the station's current employee through that repository.
 */
package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.repo.EmployeeRepository

class EmployeeViewModel(application: Application) : AndroidViewModel(application) {
    private val employeeRepo: EmployeeRepository = EmployeeRepository.getInstance(application)!!
    val allEmployees: LiveData<List<Employee>> get() = employeeRepo.getAll()
    fun getLocationEmployeesObservable(locationId: Int): LiveData<List<Employee>> { return employeeRepo.getLocationEmployeesObservable(locationId) }
    val allEmployeesSortedByIdObservable: LiveData<List<Employee>> get() = employeeRepo.getAllEmployeesSortedByIdObservable()
    /**
     * Assigning null is ignored, so the current employee stays as it was; this property cannot
     * clear it.
     */
    var currentEmployee: Employee?
        @JvmName("currentEmployeeValue") get() = employeeRepo.getCurrentEmployee()
        set(value) { if (value != null) setEmployee(value) }
    /**
     * The getter of currentEmployee is renamed on the JVM so that it does not clash with this
     * function's identical signature.
     */
    fun getCurrentEmployee(): Employee? = currentEmployee
    fun setEmployee(e: Employee) { employeeRepo.updateCurrentEmployee(e) }
    /**
     * Writes the employee's data to the repository; unlike setEmployee, it does not change which
     * employee is current.
     */
    fun updateEmployee(e: Employee) { employeeRepo.update(e) }
    fun getByIdObservable(employeeId: Int): LiveData<Employee> { return employeeRepo.getByIdObservable(employeeId) }

}
