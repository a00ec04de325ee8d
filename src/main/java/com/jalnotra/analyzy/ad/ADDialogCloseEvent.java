package com.jalnotra.analyzy.ad;

/**
 * Posted on EventBus when a dialog ad closes.
 */
public class ADDialogCloseEvent {
}
