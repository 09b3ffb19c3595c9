package com.lormedex.calridex.model

/** Alipay's answer "resultStatus={9000};memo={...};result={...}" taken apart. */
class AlipayResult(raw: String?) {
    /**
     * Any of the three keys missing from raw leaves its field empty; a null raw leaves all three
     * empty.
     */
    var resultStatus: String = ""
    var memo: String = ""
    var result: String = ""

    init {
        raw?.split(";")?.forEach { part ->
            val key = part.substringBefore("=")
            // A part without "=" gives an empty value. "resultStatus={9000}" sets resultStatus to
            // "9000", and unknown keys are skipped.
            val value = part.substringAfter("=", "").removePrefix("{").removeSuffix("}")
            when (key) {
                "resultStatus" -> resultStatus = value
                "memo" -> memo = value
                "result" -> result = value
            }
        }
    }
}
