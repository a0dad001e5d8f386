/*
 * Empty abstract subclass adding nothing to BaseParser's decoding and delegation.
 */
package com.tencent.qqmusiccommon.util.parser;

public abstract class DefaultParser extends BaseParser {

}
