// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// bar code reader beeps (none are used).
package com.brivetor.device.enums;

public enum BeepType {
}
