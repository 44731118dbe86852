package com.renbevia.fragments.account.model;

/**
 * One entry of main.accountMenuItem: the item's name and the screen it opens.
 */
public class AccountMenuItem {
    private String name;
    private String action;
}
