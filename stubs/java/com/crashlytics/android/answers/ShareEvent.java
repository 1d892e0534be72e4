// Stand-in for Answers' ShareEvent (com.crashlytics.android.answers, not served by the registries
// reached here): the predefined share attributes next to the custom ones.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareEvent extends AnswersEvent<ShareEvent> {

    final Map<String, String> predefinedAttributes = new LinkedHashMap<>();

    public ShareEvent putMethod(String shareMethod) {
        predefinedAttributes.put("method", shareMethod);
        return this;
    }

    public ShareEvent putContentId(String contentId) {
        predefinedAttributes.put("contentId", contentId);
        return this;
    }

    public ShareEvent putContentName(String contentName) {
        predefinedAttributes.put("contentName", contentName);
        return this;
    }

    public ShareEvent putContentType(String contentType) {
        predefinedAttributes.put("contentType", contentType);
        return this;
    }

    @Override
    public String toString() {
        return "{type:\"share\", predefinedAttributes:" + predefinedAttributes
                + ", customAttributes:" + customAttributes + "}";
    }
}
