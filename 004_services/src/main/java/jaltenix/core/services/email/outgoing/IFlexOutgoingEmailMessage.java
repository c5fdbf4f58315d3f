/*
 * Describes an outgoing email that a caller fills with reply-to, recipients, subject, body and
 * attachments before calling send, which returns a String. Instances come from
 * FlexOutgoingEmailMessageFactory.newMessage.
 */
package jaltenix.core.services.email.outgoing;

import jaltenix.core.services.pojo.communication.EmailAttachment;

import java.util.Collection;

public interface IFlexOutgoingEmailMessage {

    void setReplyToAddress(String pReplyToAddress);

    void setToAddresses(Collection<String> pToAddresses);

    void setCCAddresses(Collection<String> pCCAddresses);

    void setBCCAddress(Collection<String> pBCCAddress);

    void setSubject(String pSubject);

    void setMessage(String pMessage);

    void addAttachment(EmailAttachment pAttachment);

    String send();

}
