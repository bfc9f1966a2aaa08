/*
 * Replaces each bracketed smiley code in a text with a Unicode character, using a fixed table
 * filled once in the static block. getSmiledText copies the input to a String, applies every table
 * entry in turn, and returns that plain String, so any spans on the input are not carried over.
 */
package com.jallavo.bobo.util.message;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the text codes of the chat smileys into the smiley characters they stand for.
 */
public class EaseSmileUtils {

    /**
     * A LinkedHashMap keeps the put order, which is the order in which the replacements run.
     */
    private static final Map<String, String> SMILES = new LinkedHashMap<String, String>();

    static {
        SMILES.put("[):]", "\uD83D\uDE0A");
        SMILES.put("[:D]", "\uD83D\uDE03");
        SMILES.put("[;)]", "\uD83D\uDE09");
        SMILES.put("[:-o]", "\uD83D\uDE2E");
        SMILES.put("[:p]", "\uD83D\uDE1B");
        SMILES.put("[(H)]", "\uD83D\uDE0E");
        SMILES.put("[:@]", "\uD83D\uDE20");
        SMILES.put("[:s]", "\uD83D\uDE16");
        SMILES.put("[:$]", "\uD83D\uDE33");
        SMILES.put("[:(]", "\uD83D\uDE1E");
        SMILES.put("[:'(]", "\uD83D\uDE22");
        SMILES.put("[(a)]", "\uD83D\uDE07");
        SMILES.put("[(k)]", "\uD83D\uDE18");
        SMILES.put("[(L)]", "\u2764");
    }

    public static CharSequence getSmiledText(Context context, CharSequence text) {
        if (text == null) {
            return null;
        }
        String smiled = text.toString();
        // Each code is replaced everywhere it occurs; a text with no codes comes back unchanged,
        // though as a String.
        for (Map.Entry<String, String> e : SMILES.entrySet()) {
            smiled = smiled.replace(e.getKey(), e.getValue());
        }
        return smiled;
    }
}
