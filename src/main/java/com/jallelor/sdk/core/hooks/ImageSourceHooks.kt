package com.jallelor.sdk.core.hooks

import com.jallelor.sdk.core.state.DataProvider

/** What happens to a session's image source when its frame sink resets. */
object ImageSourceHooks {
    /** A reset image source is no longer initialized. */
    fun onReset(imageSource: DataProvider) {
        imageSource.release()
    }
}
