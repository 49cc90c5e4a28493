/*
 * Fixed set of message code constants, with no data attached to them.
 */
package td.enterprise.dmp.common.exception;

public enum MessageCode {
	E9001, E9002, E1001, W8001, E9003, E0001, E0000
}
