package com.lormedex.calridex.main.data

/** A title row of the follow tab: 0 the followed anchors, 1 the recommended ones. */
class MainTitleType(val type: Int)

/** Row shown when the user follows no anchor. */
class EmptyAnchorPlaceholder

/** Row asking a logged-out user to log in. */
class UnLoginPlaceholder
