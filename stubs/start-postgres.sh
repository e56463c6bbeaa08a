#!/usr/bin/env bash
# Creates and starts a throwaway PostgreSQL cluster on 127.0.0.1 (port IXRALIA_PG_PORT, 54329 by
# default) with an empty database ixralia_ai, trusted for the user postgres. Installs Debian's
# postgresql package when it is missing. A cluster already answering there is kept.
set -euo pipefail
port=${IXRALIA_PG_PORT:-54329}
dir=${IXRALIA_PG_DIR:-/tmp/ixralia-pg}
if ! ls /usr/lib/postgresql/*/bin/pg_ctl >/dev/null 2>&1; then
	apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql >/dev/null
fi
bin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
as_pg=()
# root cannot run PostgreSQL: it runs as the postgres user
[ "$(id -u)" = 0 ] && as_pg=(runuser -u postgres --)
# a cluster left in $dir by an ended session may hold a pid file whose pid another process now has,
# so only a server that answers on the port counts as running
if ! "$bin/pg_isready" -q -h 127.0.0.1 -p "$port"; then
	rm -rf "$dir"
	mkdir -p "$dir"
	[ "$(id -u)" = 0 ] && chown postgres "$dir"
	"${as_pg[@]}" "$bin/initdb" -D "$dir" -U postgres -A trust >/dev/null
	"${as_pg[@]}" "$bin/pg_ctl" -D "$dir" -l "$dir/server.log" -w \
		-o "-p $port -k $dir -c listen_addresses=127.0.0.1" start >/dev/null
fi
if ! "$bin/psql" -h 127.0.0.1 -p "$port" -U postgres -Atc "SELECT 1 FROM pg_database WHERE datname = 'ixralia_ai'" | grep -q 1; then
	"$bin/createdb" -h 127.0.0.1 -p "$port" -U postgres ixralia_ai
fi
echo "PostgreSQL ready: jdbc:postgresql://127.0.0.1:$port/ixralia_ai (user postgres)"
