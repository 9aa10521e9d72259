package DDS;

/**
 * Stand-in for the OpenSplice Java API's ContentFilteredTopic: reads the samples of its related topic
 * whose public fields match its expression, "field = value" clauses joined by AND, where a value
 * "%n" is the n-th parameter and a value may be quoted ('true').
 */
public class ContentFilteredTopic extends TopicDescription {

	private final String filter_expression;
	private final String[] expression_parameters;

	ContentFilteredTopic(String name, Topic related_topic, String filter_expression, String[] expression_parameters) {
		super(name, related_topic.get_type_name(), related_topic.get_name());
		this.filter_expression = filter_expression;
		this.expression_parameters = expression_parameters;
	}

	@Override
	boolean passes(Object sample) {
		// Only equality clauses joined by AND are understood here, whereas DDS filter expressions
		// also allow OR, NOT, comparisons, BETWEEN and LIKE.
		for (String clause : filter_expression.split("(?i)\\s+AND\\s+")) {
			String[] sides = clause.split("=", 2);
			String value = sides[1].trim();
			if (value.startsWith("%")) value = expression_parameters[Integer.parseInt(value.substring(1))];
			value = value.replaceAll("^'(.*)'$", "$1");
			try {
				if (!value.equals(String.valueOf(sample.getClass().getField(sides[0].trim()).get(sample)))) return false;
			} catch (ReflectiveOperationException e) {
				return false;
			}
		}
		return true;
	}
}
