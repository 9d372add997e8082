/*
 * Declares an empty package-private class with no members.
 */
package com.ixvozo.toolkit.adm;

class AdmPlaceholder {
}
