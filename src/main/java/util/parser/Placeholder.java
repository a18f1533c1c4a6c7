/*
 * Empty class with no members or behaviour.
 */
package util.parser;

class Placeholder {
}
