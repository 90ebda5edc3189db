/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.pritatro.modulebase.data;

public class UploadInfo {

}
