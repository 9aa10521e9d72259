/*
 * Response kinds, sent as ordinals, so constant order is significant.
 */
package data;

public enum MessageCode {
    AdaptationOk,
    AdaptionFailure,
    ComponentQuery;
}
