CREATE TABLE IF NOT EXISTS t_ai_llm_endpoint (
	uid uuid PRIMARY KEY,
	domain_uid text NOT NULL,
	label text,
	url text,
	model_name text,
	api_key text
);

CREATE TABLE IF NOT EXISTS t_ai_action_llm_endpoint (
	domain_uid text NOT NULL,
	action_id text NOT NULL,
	llm_endpoint_uid uuid NOT NULL REFERENCES t_ai_llm_endpoint (uid) ON DELETE CASCADE,
	UNIQUE (domain_uid, action_id)
);
