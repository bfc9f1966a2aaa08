// Stand-in for the Hyphenate IM SDK: client options (none are needed by the stand-in).
package com.hyphenate.chat;

public class EMOptions {
}
