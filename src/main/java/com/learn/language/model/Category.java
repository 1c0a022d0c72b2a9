package com.learn.language.model;

/**
 * A row of the cate table.
 */
public class Category extends WordItem {
}
