/*
 * Lets FastIndexListView enable every index letter when this returns true.
 */
package com.pingan.licai.view;

/**
 * 字母筛选
 *
 */
public interface SectionFilter {
	boolean isLetterAvailable();
}
