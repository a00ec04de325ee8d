package com.jalnotra.analyzy.ad;

/**
 * Posted on EventBus when a video ad closes.
 */
public class ADCloseEvent {
}
