package com.ralnevex.rar;

/**
 * An entry of App's file and archive lists.
 */
public class ListItem {
}
