package com.evvitor.mobilepos.db.entity
