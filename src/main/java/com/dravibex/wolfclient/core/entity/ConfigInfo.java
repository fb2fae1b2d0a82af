/*
 * An empty Serializable type; it has no fields to fill or read.
 */
package com.dravibex.wolfclient.core.entity;

import java.io.Serializable;

public class ConfigInfo implements Serializable {
}
