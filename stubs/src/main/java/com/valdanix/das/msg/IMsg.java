/*
 * Stand-in for the maker's unserved data-access library: a message; its toString is its JSON.
 */
package com.valdanix.das.msg;

public interface IMsg {
}
