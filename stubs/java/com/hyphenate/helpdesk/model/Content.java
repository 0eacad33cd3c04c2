// Stand-in for Easemob customer-service SDK's message content type (com.hyphenate.helpdesk.model.Content).
package com.hyphenate.helpdesk.model;

public interface Content {
}
