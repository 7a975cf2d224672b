// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// a logger (no member of it is used).
package com.brivetor.device.logger;

public interface Logger {
}
