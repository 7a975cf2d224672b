// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// what the platform is.
package com.brivetor.device;

import com.brivetor.device.enums.EloPlatform;

public class ProductInfo {
    public final EloPlatform eloPlatform;

    ProductInfo(EloPlatform eloPlatform) { this.eloPlatform = eloPlatform; }
}
