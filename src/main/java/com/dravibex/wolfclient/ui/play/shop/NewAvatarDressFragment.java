package com.dravibex.wolfclient.ui.play.shop;

/**
 * The shop's avatar frame page: the avatar dress grid in shop mode, with the union id the shop
 * passes on.
 */
public class NewAvatarDressFragment extends NewCommonAvatarDress {
}
