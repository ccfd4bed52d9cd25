/*
 * Declares an empty class with no fields or behaviour of its own.
 */
package com.telnovel.json;

public class ListeningLecture {
}
