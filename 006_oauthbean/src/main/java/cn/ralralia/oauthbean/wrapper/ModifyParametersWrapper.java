/*
 * Lets a filter add or replace request headers. Values put here win over the wrapped request's
 * values, and every lookup falls back to the wrapped request for other names.
 */
package cn.ralralia.oauthbean.wrapper;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 可以添加请求头的request
 */
public class ModifyParametersWrapper extends HttpServletRequestWrapper {
	/**
	 * A case-insensitive TreeMap makes "authorization" and "Authorization" the same key, as HTTP
	 * header names are. Putting a name again replaces its value.
	 */
	private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public ModifyParametersWrapper(HttpServletRequest request) {
		super(request);
	}

	public void putHeader(String name, String value) {
		headers.put(name, value);
	}

	@Override
	public String getHeader(String name) {
		return headers.containsKey(name) ? headers.get(name) : super.getHeader(name);
	}

	@Override
	public Enumeration<String> getHeaders(String name) {
		// An added header gives exactly one value and hides every value of that name in the
		// wrapped request.
		return headers.containsKey(name) ? Collections.enumeration(Collections.singletonList(headers.get(name)))
				: super.getHeaders(name);
	}

	@Override
	public Enumeration<String> getHeaderNames() {
		// Original names come first and exact duplicates are dropped. A name that differs from an
		// original only in case shows up twice.
		Set<String> names = new LinkedHashSet<>(Collections.list(super.getHeaderNames()));
		names.addAll(headers.keySet());
		return Collections.enumeration(names);
	}
}
