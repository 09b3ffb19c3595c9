/*
 * Fetches intimacy entities from IMRepository as Observables, with `uid` or `uids` passed through
 * `convert` first. The single-uid call takes the same list-shaped result and maps it down to its
 * first element.
 */
package com.gj.rong.intimacy

import com.gj.basemodule.db.model.IntimacyEntity
import com.gj.rong.conversations.MessageConverter.convert
import com.gj.rong.repository.IMRepository
import io.reactivex.Observable
import io.reactivex.functions.Function

class HttpIntimacyProvider {

    fun provide(uid: String): Observable<IntimacyEntity> {
        // The repository answers with a list even for one uid, so FirstIntimacyMapper narrows it
        // to one entity.
        return IMRepository.getInstance().getIntimacy(convert(uid))
                .map(FirstIntimacyMapper())
    }

    fun provide(uids: List<String>): Observable<List<IntimacyEntity>> {
        return IMRepository.getInstance().getIntimacy(convert(uids))
    }


    // Only a single uid was requested, so the first entry is its intimacy
    private class FirstIntimacyMapper : Function<List<IntimacyEntity>, IntimacyEntity> {
        override fun apply(t: List<IntimacyEntity>): IntimacyEntity {
            // An empty list makes this throw IndexOutOfBoundsException, which `map` passes
            // downstream as onError.
            return t[0]
        }

    }

}
