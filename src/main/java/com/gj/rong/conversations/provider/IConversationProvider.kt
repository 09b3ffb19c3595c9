package com.gj.rong.conversations.provider

import io.reactivex.Observable
import io.rong.imlib.model.Conversation

/** A source of conversations: one page older than lastTime (0: the newest), or all. */
interface IConversationProvider {
    fun provide(lastTime: Long): Observable<List<Conversation>>

    fun provideAll(): Observable<List<Conversation>>
}
