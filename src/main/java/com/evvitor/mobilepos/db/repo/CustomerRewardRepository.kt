package com.evvitor.mobilepos.db.repo

/**
 * A customer's reward balance. Rewards count only while reward rules are loaded; an unknown
 * customer has none.
 */
class CustomerRewardRepository {
    fun getReward(customerGuid: String, rewardRepo: RewardRepository): Double {
        if (rewardRepo.rewardsCache.isEmpty()) return 0.0
        return CustomerRepository.getExisting().getByGuid(customerGuid)?.balance ?: 0.0
    }

    companion object {
        private var instance: CustomerRewardRepository? = null

        fun getExisting(): CustomerRewardRepository {
            if (instance == null) instance = CustomerRewardRepository()
            return instance!!
        }
    }
}
