/*
 * Empty marker type; Request keeps one in a field and prints it in toString.
 */
package com.tencent.wns.sender;

public abstract interface Listener
{
}
