/*
 * Clears the current employee held by the shared employee repository.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.repo.EmployeeRepository

fun clearCurrentEmployee() {
        EmployeeRepository.existing.resetCurrentEmployee()
    }
