/*
 * Declares a Serializable type with no fields or methods; its instances carry no data.
 */
package com.dravibex.wolfclient.core.entity.newfriend;

import java.io.Serializable;

public class SystemMessageInfo implements Serializable {
}
