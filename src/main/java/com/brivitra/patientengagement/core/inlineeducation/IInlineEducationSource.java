package com.brivitra.patientengagement.core.inlineeducation;

/**
 * Something that can show inline education: where its content comes from and its keyword.
 */
public interface IInlineEducationSource {
    String getSourceId();

    /**
     * The type is the value InlineEducationContextProvider.isEnabled checks.
     */
    InlineEducationContextProvider.InlineEducationType getInlineEducationType();

    String getEducationKeyword();
}
