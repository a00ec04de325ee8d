/*
 * Holds two mutable speed values, both starting at 0.0, in a Serializable object.
 */
package com.jalnotra.analyzy.entity

import java.io.Serializable

class SpeedInfo : Serializable {
    var aveSpeed = 0.0
    var nowSpeed = 0.0
}
