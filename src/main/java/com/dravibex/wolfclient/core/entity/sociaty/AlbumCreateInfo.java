/*
 * Declares a Serializable type with no fields or methods; its instances carry no data.
 */
package com.dravibex.wolfclient.core.entity.sociaty;

import java.io.Serializable;

public class AlbumCreateInfo implements Serializable {
}
