/*
 * Lookup tables that turn enum ordinals into small case numbers, so a switch over conversation
 * types or Changer values can branch with one array read.
 */
package com.gj.rong.conversations;

import io.rong.imlib.model.Conversation;

import kotlin.Metadata;

@Metadata(k = 3, mv = {1, 1, 15}, bv = {1, 0, 3})
public final class ConversationSwitchMap
{
    public static final int[] $SwitchMap$io$rong$imlib$model$Conversation$ConversationType = new int[Conversation.ConversationType.values().length];
    public static final int[] $SwitchMap$com$gj$rong$conversations$Changer;

    static
    {
        // Only GROUP gets a case number (1); every other conversation type keeps the default 0 and
        // matches no numbered case.
        $SwitchMap$io$rong$imlib$model$Conversation$ConversationType[Conversation.ConversationType.GROUP.ordinal()] = 1;
        $SwitchMap$com$gj$rong$conversations$Changer = new int[Changer.values().length];
        $SwitchMap$com$gj$rong$conversations$Changer[Changer.ALL.ordinal()] = 1;
        $SwitchMap$com$gj$rong$conversations$Changer[Changer.INSERT.ordinal()] = 2;
        $SwitchMap$com$gj$rong$conversations$Changer[Changer.CHANGE.ordinal()] = 3;
        $SwitchMap$com$gj$rong$conversations$Changer[Changer.REMOVE.ordinal()] = 4;
    }
}
