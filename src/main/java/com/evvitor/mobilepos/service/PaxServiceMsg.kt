/*
 * A sealed root, so the message classes form a closed set that a when can match exhaustively.
 */
package com.evvitor.mobilepos.service

sealed class PaxServiceMsg
