/*
 * Empty public class; its only member is the implicit no-argument constructor.
 */
package cn.landerix;

public class AAA{
}
