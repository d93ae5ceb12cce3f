package com.elbelor.template.store.view;

/**
 * Marker for the views that a presenter attaches.
 */
public interface BaseView {
}
