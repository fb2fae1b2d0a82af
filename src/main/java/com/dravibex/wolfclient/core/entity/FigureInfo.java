package com.dravibex.wolfclient.core.entity;

import java.io.Serializable;

/**
 * 形象设置实体类
 */
public class FigureInfo implements Serializable{
}
