package com.draneza.commons.view;

/**
 * Same callback as RefreshListener, under the name most screens implement; both setters of
 * RefreshableView take either.
 */
public interface OnRefreshListener extends RefreshListener {
}
