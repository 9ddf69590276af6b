/*
 * Carries an operation's outcome as a status from ResponseStatusEnum plus a free-text message;
 * Lombok's @Data adds equals, hashCode and toString next to the hand-written getters and setters.
 */
package com.zalralia.utils;

import lombok.Data;

@Data
public class OperationResponse {

    public enum ResponseStatusEnum{
        SUCCESS, ERROR, WARNING, NO_ACCESS
    }

    private OperationResponse.ResponseStatusEnum operationStatus;
    private String operationMessage;


    public ResponseStatusEnum getOperationStatus() {
        return operationStatus;
    }

    public String getOperationMessage() {
        return operationMessage;
    }

    public void setOperationStatus(ResponseStatusEnum operationStatus) {
        this.operationStatus = operationStatus;
    }

    public void setOperationMessage(String operationMessage) {
        this.operationMessage = operationMessage;
    }

}
