/*
 * Declares an empty package-private class with no members.
 */
package solviza.adapter;

class EmptyPlaceholder{}
